<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.edit'][lang]} ${elt.name}</h1>
<form method="post" action="command.edition.CmdEditRisk.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/></p>
	<p>${content['r.probability'][lang]} <input type="text" name="${field.INITIAL_PROBABILITY}" value="${elt.initialProbability}"/></p>
	<p>${content['r.fixedCost'][lang]} <input type="text" name="${field.FIXED_IMPACT_COST}" value="${elt.fixedImpactCost}"/></p>
	<p>${content['r.ending'][lang]} <select name="${field.UNSUCCESSFUL_ENDING}"><option value=""></option><option value="noGo"<c:if test="${elt.noGo}"> selected="selected"</c:if>>noGo</option><option value="failure"<c:if test="${elt.failure}"> selected="selected"</c:if>>failure</option></select></p>
	<p>${content['r.occurrence'][lang]} <select name="${field.OCCURRENCE_PERIOD}" multiple="multiple">
	<c:forEach var="t" items="${project.allPlanningTasks}"><option value="${t.path}"<c:forEach var="l" items="${elt.linkedTasks}"><c:if test="${l.path == t.path}"> selected="selected"</c:if></c:forEach>>${t.path}</option></c:forEach>
	</select></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
