<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.addDependency'][lang]}</h1>
<form method="post" action="command.edition.CmdAddDependency.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}"/></p>
	<p>${content['r.type'][lang]} <select name="${field.DEPENDENCY_TYPE}"><c:forEach var="t" items="EXCLUSION,IMPLICATION,ENTRAINEMENT,DISPARITION,IMPACT_ONLY,FLEXIBILITY"><option value="${t}">${t}</option></c:forEach></select></p>
	<p>${content['r.sourceRisks'][lang]} <c:forEach var="r" items="${project.risks}"><input type="checkbox" name="${field.SOURCE_RISKS}" value="${project.name}/${r.name}"/>${r.name} </c:forEach></p>
	<p>${content['r.targetRisk'][lang]} <select name="${field.TARGET_RISK}"><c:forEach var="r" items="${project.risks}"><option value="${project.name}/${r.name}">${r.name}</option></c:forEach></select></p>
	<p>${content['r.targetProbability'][lang]} <input type="text" name="${field.TARGET_PROBABILITY}"/></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
