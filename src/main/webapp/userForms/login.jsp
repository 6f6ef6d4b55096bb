<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<h1>${content['title'][lang]}</h1>
<p>${message}</p>
<h2>${content['login'][lang]}</h2>
<form method="post" action="command.user.CmdLogin.do">
	${content['email'][lang]} <input type="text" name="${field.EMAIL}"/>
	${content['password'][lang]} <input type="password" name="${field.PW}"/>
	<input type="submit" value="${content['login'][lang]}"/>
</form>
</body>
</html>
