<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['edit'][lang]} ${elt.name}</h2>
<%-- the resources: the task's own until the user chooses others (param chosen) --%>
<form method="get" action="projectForms.editPlanningTask.dox">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="hidden" name="chosen" value="true"/>
	${content['criticalResources'][lang]}:
	<c:forEach var="r" items="${project.criticalResources}"><input type="checkbox" name="${field.CRITICAL_RESOURCES}" value="${r.name}"<c:forEach var="n" items="${empty param.chosen ? elt.criticalResources : paramValues[field.CRITICAL_RESOURCES]}"><c:if test="${(empty param.chosen ? n.first.name : n) == r.name}"> checked="checked"</c:if></c:forEach>/> ${r.name} </c:forEach>
	<input type="submit" value="${content['chooseResources'][lang]}"/>
</form>
<form method="post" action="command.edition.CmdEditPlanningTask.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/><br/>
	${content['duration'][lang]} <input type="text" name="${field.THEORITICAL_DURATION}" value="${elt.theoriticalDuration.string}"/><br/>
	${content['cost'][lang]} <input type="text" name="${field.COST}" value="${elt.cost}"/><br/>
	${content['type'][lang]} <select name="${field.TYPE}"><c:forEach var="u" items="${elt.taskType == 'TREATMENT' ? 'INITIAL,TREATMENT' : 'INITIAL'}"><option<c:if test="${u == elt.taskType}"> selected="selected"</c:if>>${u}</option></c:forEach></select>
	${content['category'][lang]} <select name="${field.CATEGORY}"><c:forEach var="u" items="FIXEDLOAD,FIXEDRATE"><option<c:if test="${u == elt.taskCategory}"> selected="selected"</c:if>>${u}</option></c:forEach></select><br/>
	${content['previousTasks'][lang]}:
	<c:forEach var="t" items="${project.allPlanningTasks}"><c:if test="${t != elt}"><input type="checkbox" name="${field.PREVIOUS_TASKS}" value="${t.path}"<c:forEach var="pt" items="${elt.previousTasks}"><c:if test="${pt == t}"> checked="checked"</c:if></c:forEach>/> ${t.path} </c:if></c:forEach><br/>
	<c:choose><c:when test="${empty param.chosen}"><c:forEach var="p" items="${elt.criticalResources}">
	<input type="hidden" name="${field.CRITICAL_RESOURCES}" value="${p.first.name}"/> ${p.first.name} ${content['rate'][lang]} <input type="text" name="${field.TASKRATE}" value="${p.second}"/><br/>
	</c:forEach></c:when><c:otherwise><c:forEach var="n" items="${paramValues[field.CRITICAL_RESOURCES]}"><c:forEach var="r" items="${project.criticalResources}"><c:if test="${n == r.name}">
	<input type="hidden" name="${field.CRITICAL_RESOURCES}" value="${n}"/> ${n} ${content['rate'][lang]} <input type="text" name="${field.TASKRATE}" value="${r.organisationRate}"/><br/>
	</c:if></c:forEach></c:forEach></c:otherwise></c:choose>
	<input type="submit" value="${content['edit'][lang]}"/>
</form>
</body>
</html>
