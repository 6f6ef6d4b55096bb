<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${elt.name}</h1>
<p>${content['description'][lang]}: ${elt.description}</p>
<p><a href="<c:url value='/projectForms.editTasksSet.dox'><c:param name='path' value='${path}'/></c:url>">${content['edit'][lang]}</a>
| <a href="<c:url value='/projectForms.moveTasksSet.dox'><c:param name='path' value='${path}'/></c:url>">${content['move'][lang]}</a></p>
<form method="post" action="command.edition.CmdRemoveTasksSet.do">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="submit" value="${content['remove'][lang]}"/>
</form>
<h2>${content['tasksSets'][lang]}</h2>
<ul>
<c:forEach var="s" items="${elt.tasksSets}">
	<li><a href="<c:url value='/projectViews.viewTasksSet.dox'><c:param name='path' value='${path}/${s.name}'/></c:url>">${s.name}</a></li>
</c:forEach>
</ul>
<p><a href="<c:url value='/projectForms.addTasksSet.dox'><c:param name='path' value='${path}'/></c:url>">${content['addTasksSet'][lang]}</a></p>
<h2>${content['planningTasks'][lang]}</h2>
<ul>
<c:forEach var="t" items="${elt.planningTasks}">
	<li><a href="<c:url value='/projectViews.viewPlanningTask.dox'><c:param name='path' value='${path}/${t.name}'/></c:url>">${t.name}</a></li>
</c:forEach>
</ul>
<p><a href="<c:url value='/projectForms.addPlanningTask.dox'><c:param name='path' value='${path}'/></c:url>">${content['addPlanningTask'][lang]}</a></p>
</body>
</html>
