<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<p><a href="userViews.home${user.roleName}.dox">${content['home'][lang]}</a></p>
<h1>${content['group'][lang]} <c:out value="${group}"/></h1>
<c:set var="g" value="${user.groups[group]}"/>
<c:if test="${not empty g}">
<p>${content['responsible'][lang]}: <c:out value="${g.responsibleUser}"/></p>
<table>
<tr><th>${content['members'][lang]}</th><th>${content['visibleProjects'][lang]}</th></tr>
<c:forEach var="m" items="${g.usersAndProjects}">
	<tr><td><c:out value="${m.key}"/></td><td><c:forEach var="p" items="${m.value}">${p} </c:forEach></td></tr>
</c:forEach>
</table>
</c:if>
</body>
</html>
