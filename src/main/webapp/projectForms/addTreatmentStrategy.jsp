<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<c:choose><c:when test="${elt['class'].simpleName == 'DependencyImpl'}"><c:set var="impacts" value="${elt.modifiedImpacts}"/></c:when><c:otherwise><c:set var="impacts" value="${elt.initialImpacts}"/></c:otherwise></c:choose>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.addStrategy'][lang]}</h1>
<form method="post" action="command.edition.CmdAddTreatmentStrategy.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}"/></p>
	<p>${content['r.type'][lang]} <select name="${field.TYPE}"><option value="PREVENTIVE">PREVENTIVE</option><option value="CORRECTIVE">CORRECTIVE</option></select></p>
	<p>${content['r.reducedProbability'][lang]} <input type="text" name="${field.REDUCED_PROBABILITY}"/></p>
	<p>${content['r.reducedImpacts'][lang]} <c:forEach var="i" items="${impacts}"><input type="checkbox" name="${field.REDUCED_IMPACTS}" value="${i.name}"/>${i.name} </c:forEach></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
