<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['r.addImpact'][lang]}</h1>
<form method="post" action="command.edition.CmdAddImpact.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="hidden" name="${field.IMPACT_CLASS}" value="${field.DELAY_IMPACT}"/>
	<p>${content['r.name'][lang]} <input type="text" name="${field.NAME}"/></p>
	<p>${content['r.description'][lang]} <input type="text" name="${field.DESCRIPTION}"/></p>
	<p>${content['r.value'][lang]} <input type="text" name="${field.VALUE}"/></p>
	<p>${content['r.impactedTask'][lang]} <select name="${field.IMPACTED_TASK}">
	<c:forEach var="t" items="${project.allPlanningTasks}"><option value="${t.path}">${t.path}</option></c:forEach>
	</select></p>
	<input type="submit" value="${content['r.save'][lang]}"/>
</form>
</body>
</html>
