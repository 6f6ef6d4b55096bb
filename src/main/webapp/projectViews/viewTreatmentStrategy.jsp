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
<p>${content['r.type'][lang]}: ${elt.treatmentStrategyType}</p>
<p>${content['r.reducedProbability'][lang]}: ${elt.reducedProbability}</p>
<p>${content['r.cost'][lang]}: ${elt.strategyCost}</p>
<p><a href="<c:url value='/projectForms.editTreatmentStrategy.dox'><c:param name='path' value='${path}'/></c:url>">${content['r.edit'][lang]}</a></p>
<form method="post" action="command.edition.CmdRemoveTreatmentStrategy.do">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="submit" value="${content['r.remove'][lang]}"/>
</form>
<h2>${content['r.reducedImpacts'][lang]}</h2>
<ul>
<c:forEach var="i" items="${elt.reducedImpacts}">
	<li><a href="<c:url value='/projectViews.viewDelayImpact.dox'><c:param name='path' value='${path}/${i.name}'/></c:url>">${i.name}</a> (${i.value}, ${i.impactedTask.path})</li>
</c:forEach>
</ul>
<p><a href="<c:url value='/projectForms.addImpact.dox'><c:param name='path' value='${path}'/></c:url>">${content['r.addImpact'][lang]}</a></p>
<h2>${content['r.actions'][lang]}</h2>
<ul>
<c:forEach var="a" items="${elt.treatmentActions}">
	<li><a href="<c:url value='/projectViews.viewTreatmentAction.dox'><c:param name='path' value='${path}/${a.name}'/></c:url>">${a.name}</a> (${a.treatmentActionType})</li>
</c:forEach>
</ul>
<p><a href="<c:url value='/projectForms.addTreatmentAction.dox'><c:param name='path' value='${path}'/></c:url>">${content['r.addAction'][lang]}</a></p>
</body>
</html>
