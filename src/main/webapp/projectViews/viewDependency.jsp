<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${elt.name}</h1>
<p>${content['r.description'][lang]}: ${elt.description}</p>
<p>${content['r.type'][lang]}: ${elt.dependencyType}</p>
<p>${content['r.targetProbability'][lang]}: ${elt.targetProbability}</p>
<p>${content['r.sourceRisks'][lang]}: <c:forEach var="r" items="${elt.sourceRisks}"><a href="<c:url value='/projectViews.viewRisk.dox'><c:param name='path' value='${project.name}/${r.name}'/></c:url>">${r.name}</a> </c:forEach></p>
<p>${content['r.targetRisk'][lang]}: <a href="<c:url value='/projectViews.viewRisk.dox'><c:param name='path' value='${project.name}/${elt.targetRisk.name}'/></c:url>">${elt.targetRisk.name}</a></p>
<p><a href="<c:url value='/projectForms.editDependency.dox'><c:param name='path' value='${path}'/></c:url>">${content['r.edit'][lang]}</a></p>
<form method="post" action="command.edition.CmdRemoveDependency.do">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="submit" value="${content['r.remove'][lang]}"/>
</form>
<h2>${content['r.modifiedImpacts'][lang]}</h2>
<ul>
<c:forEach var="i" items="${elt.modifiedImpacts}">
	<li><a href="<c:url value='/projectViews.viewDelayImpact.dox'><c:param name='path' value='${path}/${i.name}'/></c:url>">${i.name}</a> (${i.value}, ${i.impactedTask.path})</li>
</c:forEach>
</ul>
<p><a href="<c:url value='/projectForms.addImpact.dox'><c:param name='path' value='${path}'/></c:url>">${content['r.addImpact'][lang]}</a></p>
<h2>${content['r.strategies'][lang]}</h2>
<ul>
<c:forEach var="s" items="${elt.specialStrategies}">
	<li><a href="<c:url value='/projectViews.viewTreatmentStrategy.dox'><c:param name='path' value='${path}/${s.name}'/></c:url>">${s.name}</a> (${s.treatmentStrategyType})</li>
</c:forEach>
</ul>
<p><a href="<c:url value='/projectForms.addTreatmentStrategy.dox'><c:param name='path' value='${path}'/></c:url>">${content['r.addStrategy'][lang]}</a></p>
</body>
</html>
