<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<h1>${content['forgottenPassword'][lang]}</h1>
<p>${message}</p>
<form method="post" action="command.user.CmdForgottenPassword.do">
	${content['email'][lang]} <input type="text" name="${field.EMAIL}"/>
	<input type="submit" value="${content['send'][lang]}"/>
</form>
<p><a href="userForms.login.dox">${content['login'][lang]}</a></p>
</body>
</html>
