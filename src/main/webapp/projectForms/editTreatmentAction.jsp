<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.edit'][lang]} ${elt.name}</h1>
<form method="post" action="command.edition.CmdEditTreatmentAction.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="hidden" name="${field.TASK_TYPE}" value="TREATMENT"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/></p>
	<p>${content['r.type'][lang]} <select name="${field.TREATMENT_ACTION_TYPE}"><c:forEach var="t" items="ADD,REPLACE,REMOVE"><option value="${t}"<c:if test="${elt.treatmentActionType == t}"> selected="selected"</c:if>>${t}</option></c:forEach></select></p>
	<p>${content['r.fixedCost'][lang]} <input type="text" name="${field.FIXED_ACTION_COST}" value="${elt.fixedActionCost}"/></p>
	<p>${content['r.removedTask'][lang]} (REPLACE, REMOVE) <select name="${field.IMPACTED_TASK}"><option value=""></option>
	<c:forEach var="t" items="${project.allPlanningTasks}"><option value="${t.path}"<c:if test="${t.path == elt.removedTask.path}"> selected="selected"</c:if>>${t.path}</option></c:forEach>
	</select></p>
	<p>${content['r.addedTask'][lang]}: ${elt.addedTask.path}</p>
	<p>${content['r.newTaskParent'][lang]} (REMOVE &gt; ADD, REPLACE) <select name="${field.NEW_PATH}"><option value=""></option><option value="${project.name}">${project.name}</option>
	<c:forEach var="s" items="${project.tasksSets}"><option value="${project.name}/${s.name}">${project.name}/${s.name}</option><c:forEach var="s2" items="${s.tasksSets}"><option value="${project.name}/${s.name}/${s2.name}">${project.name}/${s.name}/${s2.name}</option></c:forEach></c:forEach>
	</select></p>
	<p>${content['r.taskName'][lang]} <input type="text" name="${field.TASK_NAME}"/></p>
	<p>${content['r.taskDescription'][lang]} <input type="text" name="${field.TASK_DESCRIPTION}"/></p>
	<p>${content['r.duration'][lang]} <input type="text" name="${field.DURATION}"/></p>
	<p>${content['r.cost'][lang]} <input type="text" name="${field.COST}"/></p>
	<p>${content['r.previousTasks'][lang]} <select name="${field.PREVIOUS_TASKS}" multiple="multiple">
	<c:forEach var="t" items="${project.allPlanningTasks}"><option value="${t.path}">${t.path}</option></c:forEach>
	</select></p>
	<p>${content['r.succTasks'][lang]} <select name="${field.SUCC_TASKS}" multiple="multiple">
	<c:forEach var="t" items="${project.allPlanningTasks}"><option value="${t.path}">${t.path}</option></c:forEach>
	</select></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
