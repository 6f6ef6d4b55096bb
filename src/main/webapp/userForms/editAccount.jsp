<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<h1>${content['editAccount'][lang]}</h1>
<p><a href="userViews.home${user.roleName}.dox">${content['home'][lang]}</a></p>
<form method="post" action="command.user.CmdEditAccount.do">
	<input type="hidden" name="${field.EMAIL}" value="${user.email}"/>
	${content['name'][lang]} <input type="text" name="${field.NEW_NAME}" value="${user.name}"/><br/>
	${content['forename'][lang]} <input type="text" name="${field.NEW_FORENAME}" value="${user.forename}"/><br/>
	${content['email'][lang]} <input type="text" name="${field.NEW_EMAIL}" value="${user.email}"/><br/>
	${content['newPassword'][lang]} <input type="password" name="${field.NEW_PW}"/><br/>
	${content['password'][lang]} <input type="password" name="${field.PW}"/>
	<input type="submit" value="${content['save'][lang]}"/>
</form>
</body>
</html>
