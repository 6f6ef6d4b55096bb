<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${elt.name}</h1>
<p>${content['description'][lang]}: ${elt.description}<br/>
${content['availability'][lang]}: ${elt.organisationAvailabilityString}<br/>
${content['organisationRate'][lang]}: ${elt.organisationRate}</p>
<p><a href="<c:url value='/projectForms.editCriticalResource.dox'><c:param name='path' value='${path}'/></c:url>">${content['edit'][lang]}</a></p>
<form method="post" action="command.edition.CmdRemoveCriticalResource.do">
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="submit" value="${content['remove'][lang]}"/>
</form>
</body>
</html>
