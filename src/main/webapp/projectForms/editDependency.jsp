<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.edit'][lang]} ${elt.name}</h1>
<form method="post" action="command.edition.CmdEditDependency.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/></p>
	<p>${content['r.type'][lang]} <select name="${field.DEPENDENCY_TYPE}"><c:forEach var="t" items="EXCLUSION,IMPLICATION,ENTRAINEMENT,DISPARITION,IMPACT_ONLY,FLEXIBILITY"><option value="${t}"<c:if test="${elt.dependencyType == t}"> selected="selected"</c:if>>${t}</option></c:forEach></select></p>
	<p>${content['r.sourceRisks'][lang]} <c:forEach var="r" items="${project.risks}"><input type="checkbox" name="${field.SOURCE_RISKS}" value="${project.name}/${r.name}"<c:forEach var="s" items="${elt.sourceRisks}"><c:if test="${s.name == r.name}"> checked="checked"</c:if></c:forEach>/>${r.name} </c:forEach></p>
	<p>${content['r.targetRisk'][lang]} <select name="${field.TARGET_RISK}"><c:forEach var="r" items="${project.risks}"><option value="${project.name}/${r.name}"<c:if test="${r.name == elt.targetRisk.name}"> selected="selected"</c:if>>${r.name}</option></c:forEach></select></p>
	<p>${content['r.targetProbability'][lang]} <input type="text" name="${field.TARGET_PROBABILITY}" value="${elt.targetProbability}"/></p>
	<p>${content['r.modifiedImpacts'][lang]} <c:forEach var="i" items="${elt.targetRisk.initialImpacts}"><input type="checkbox" name="${field.MODIFIED_IMPACTS}" value="${i.name}"<c:forEach var="m" items="${elt.modifiedImpacts}"><c:if test="${m.name == i.name}"> checked="checked"</c:if></c:forEach>/>${i.name} </c:forEach></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
