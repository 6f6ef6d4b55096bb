<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${elt.name}</h1>
<p>${content['description'][lang]}: ${elt.description}<br/>
${content['duration'][lang]}: ${elt.theoriticalDuration.string} (${elt.theoriticalDuration})<br/>
${content['cost'][lang]}: ${elt.cost}<br/>
${content['type'][lang]}: ${elt.taskType}, ${content['category'][lang]}: ${elt.taskCategory}</p>
<p>${content['previousTasks'][lang]}:
<c:forEach var="t" items="${elt.previousTasks}"> <a href="<c:url value='/projectViews.viewPlanningTask.dox'><c:param name='path' value='${t.path}'/></c:url>">${t.path}</a></c:forEach><br/>
${content['succTasks'][lang]}:
<c:forEach var="t" items="${elt.succTasks}"> <a href="<c:url value='/projectViews.viewPlanningTask.dox'><c:param name='path' value='${t.path}'/></c:url>">${t.path}</a></c:forEach><br/>
${content['criticalResources'][lang]}:
<c:forEach var="r" items="${elt.criticalResources}"> <a href="<c:url value='/projectViews.viewCriticalResource.dox'><c:param name='path' value='${project.name}/${r.first.name}'/></c:url>">${r.first.name}</a> (${content['rate'][lang]} ${r.second})</c:forEach></p>
<p><a href="<c:url value='/projectForms.editPlanningTask.dox'><c:param name='path' value='${path}'/></c:url>">${content['edit'][lang]}</a>
| <a href="<c:url value='/projectForms.movePlanningTask.dox'><c:param name='path' value='${path}'/></c:url>">${content['move'][lang]}</a></p>
<form method="post" action="command.edition.CmdRemovePlanningTask.do">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="submit" value="${content['remove'][lang]}"/>
</form>
</body>
</html>
