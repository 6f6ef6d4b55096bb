<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['edit'][lang]} ${elt.name}</h2>
<form method="post" action="command.edition.CmdEditCriticalResource.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['name'][lang]} <input type="text" name="${field.NAME}" value="${elt.name}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${elt.description}"/><br/>
	${content['availability'][lang]} <input type="text" name="${field.ORGANISATION_AVAILABILITY_STRING}" value="${elt.organisationAvailabilityString}"/><br/>
	${content['organisationRate'][lang]} <input type="text" name="${field.ORGANISATION_RATE}" value="${elt.organisationRate}"/><br/>
	<input type="submit" value="${content['edit'][lang]}"/>
</form>
</body>
</html>
