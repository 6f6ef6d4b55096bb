<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.edit'][lang]} ${elt.name}</h1>
<form method="post" action="command.edition.CmdEditImpact.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/></p>
	<p>${content['r.value'][lang]} <input type="text" name="${field.VALUE}" value="${elt.value}"/></p>
	<p>${content['r.impactedTask'][lang]} <select name="${field.IMPACTED_TASK}">
	<c:forEach var="t" items="${project.allPlanningTasks}"><option value="${t.path}"<c:if test="${t.path == elt.impactedTask.path}"> selected="selected"</c:if>>${t.path}</option></c:forEach>
	</select></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
