<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['addPlanningTask'][lang]}</h2>
<form method="get" action="projectForms.addPlanningTask.dox">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['criticalResources'][lang]}:
	<c:forEach var="r" items="${project.criticalResources}"><input type="checkbox" name="${field.CRITICAL_RESOURCES}" value="${r.name}"<c:forEach var="n" items="${paramValues[field.CRITICAL_RESOURCES]}"><c:if test="${n == r.name}"> checked="checked"</c:if></c:forEach>/> ${r.name} </c:forEach>
	<input type="submit" value="${content['chooseResources'][lang]}"/>
</form>
<form method="post" action="command.edition.CmdAddPlanningTask.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['name'][lang]} <input type="text" name="${field.NAME}" value="${param[field.NAME]}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${param[field.DESCRIPTION]}"/><br/>
	${content['duration'][lang]} <input type="text" name="${field.DURATION}" value="${param[field.DURATION]}"/><br/>
	${content['cost'][lang]} <input type="text" name="${field.COST}" value="${param[field.COST]}"/><br/>
	${content['type'][lang]} <select name="${field.TYPE}"><option>INITIAL</option></select>
	${content['category'][lang]} <select name="${field.CATEGORY}"><option>FIXEDLOAD</option><option>FIXEDRATE</option></select><br/>
	${content['previousTasks'][lang]}:
	<c:forEach var="t" items="${project.allPlanningTasks}"><input type="checkbox" name="${field.PREVIOUS_TASKS}" value="${t.path}"/> ${t.path} </c:forEach><br/>
	<c:forEach var="n" items="${paramValues[field.CRITICAL_RESOURCES]}"><c:forEach var="r" items="${project.criticalResources}"><c:if test="${n == r.name}">
	<input type="hidden" name="${field.CRITICAL_RESOURCES}" value="${n}"/> ${n} ${content['rate'][lang]} <input type="text" name="${field.TASKRATE}" value="${r.organisationRate}"/><br/>
	</c:if></c:forEach></c:forEach>
	<input type="submit" value="${content['addPlanningTask'][lang]}"/>
</form>
</body>
</html>
