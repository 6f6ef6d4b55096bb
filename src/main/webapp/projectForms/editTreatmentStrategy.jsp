<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<c:choose><c:when test="${parent['class'].simpleName == 'DependencyImpl'}"><c:set var="impacts" value="${parent.modifiedImpacts}"/></c:when><c:otherwise><c:set var="impacts" value="${parent.initialImpacts}"/></c:otherwise></c:choose>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.edit'][lang]} ${elt.name}</h1>
<form method="post" action="command.edition.CmdEditTreatmentStrategy.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/></p>
	<p>${content['r.type'][lang]} <select name="${field.TYPE}"><c:forEach var="t" items="PREVENTIVE,CORRECTIVE"><option value="${t}"<c:if test="${elt.treatmentStrategyType == t}"> selected="selected"</c:if>>${t}</option></c:forEach></select></p>
	<p>${content['r.reducedProbability'][lang]} <input type="text" name="${field.REDUCED_PROBABILITY}" value="${elt.reducedProbability}"/></p>
	<p>${content['r.reducedImpacts'][lang]} <c:forEach var="i" items="${impacts}"><input type="checkbox" name="${field.REDUCED_IMPACTS}" value="${i.name}"<c:forEach var="r" items="${elt.reducedImpacts}"><c:if test="${r.name == i.name}"> checked="checked"</c:if></c:forEach>/>${i.name} </c:forEach></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
