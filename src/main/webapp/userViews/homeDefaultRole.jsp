<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<h1>${content['title'][lang]}</h1>
<p>${message}</p>
<p><a href="userForms.login.dox">${content['login'][lang]}</a>
| <a href="userForms.forgottenPassword.dox">${content['forgottenPassword'][lang]}</a></p>
</body>
</html>
