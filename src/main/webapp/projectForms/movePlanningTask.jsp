<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['move'][lang]} ${elt.name}</h2>
<form method="post" action="command.edition.CmdMovePlanningTask.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['moveTo'][lang]} <select name="${field.NEW_PATH}">
	<option>${project.name}</option>
	<c:forEach var="s1" items="${project.tasksSets}"><c:set var="p1" value="${project.name}/${s1.name}"/><option>${p1}</option>
		<c:forEach var="s2" items="${s1.tasksSets}"><c:set var="p2" value="${p1}/${s2.name}"/><option>${p2}</option>
			<c:forEach var="s3" items="${s2.tasksSets}"><option>${p2}/${s3.name}</option></c:forEach>
		</c:forEach>
	</c:forEach>
	</select>
	<input type="submit" value="${content['move'][lang]}"/>
</form>
</body>
</html>
