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
<p><a href="userForms.forgottenPassword.dox">${content['forgottenPassword'][lang]}</a></p>
<h2>${content['signUp'][lang]}</h2>
<form method="post" action="command.user.CmdNewAccount.do">
	${content['email'][lang]} <input type="text" name="${field.EMAIL}"/>
	${content['password'][lang]} <input type="password" name="${field.PW}"/><br/>
	${content['name'][lang]} <input type="text" name="${field.NAME}"/>
	${content['forename'][lang]} <input type="text" name="${field.FORENAME}"/><br/>
	${content['role'][lang]} <select name="${field.ROLE}">
		<option value="${field.PROJECT_MANAGER_ROLE}" selected="selected">${content[field.PROJECT_MANAGER_ROLE][lang]}</option>
		<option value="${field.ADMIN_ROLE}">${content[field.ADMIN_ROLE][lang]}</option>
	</select>
	<input type="submit" value="${content['signUp'][lang]}"/>
</form>
</body>
</html>
