<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['addCriticalResource'][lang]}</h2>
<form method="post" action="command.edition.CmdAddCriticalResource.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['name'][lang]} <input type="text" name="${field.NAME}" value="${param[field.NAME]}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${param[field.DESCRIPTION]}"/><br/>
	${content['availability'][lang]} <input type="text" name="${field.ORGANISATIONAVAILABILITY}" value="${param[field.ORGANISATIONAVAILABILITY]}"/><br/>
	${content['organisationRate'][lang]} <input type="text" name="${field.ORGANISATION_RATE}" value="${param[field.ORGANISATION_RATE]}"/><br/>
	<input type="submit" value="${content['addCriticalResource'][lang]}"/>
</form>
</body>
</html>
