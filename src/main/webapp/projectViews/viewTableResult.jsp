<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${elt.name}</h1>
<p><c:out value="${elt.description}"/> (${elt.date})<c:if test="${elt.isSaved}">, ${content['resultSaved'][lang]}</c:if><c:if test="${elt.isExported}">, ${content['resultExported'][lang]}</c:if></p>
<p>${content['resultComment'][lang]} : <c:out value="${elt.userComment}"/></p>
<table border="1">
<c:forEach var="row" items="${elt.value}">
<tr><c:set var="before" value=""/><c:forEach var="cell" items="${row}"><td><c:choose><c:when test="${before == 'url'}"><a href="<c:out value='${cell}'/>">${content['resultChart'][lang]}</a></c:when><c:otherwise><c:out value="${cell}"/></c:otherwise></c:choose></td><c:set var="before" value="${cell}"/></c:forEach></tr>
</c:forEach>
</table>
<h2>${content['resultProjectImage'][lang]}</h2>
<table border="1">
<c:forEach var="row" items="${elt.projectImage}">
<tr><c:forEach var="cell" items="${row}"><td><c:out value="${cell}"/></td></c:forEach></tr>
</c:forEach>
</table>
<p><a href="<c:url value='/projectForms.saveResult.dox'><c:param name='path' value='${path}'/></c:url>">${content['resultSave'][lang]}</a></p>
<form method="post" action="command.edition.CmdExportResult.do">
<input type="hidden" name="${field.PATH}" value="${path}"/>
<input type="submit" value="${content['resultExport'][lang]}"/>
</form>
<form method="post" action="command.edition.CmdRemoveResult.do">
<input type="hidden" name="${field.PATH}" value="${path}"/>
<input type="submit" value="${content['resultRemove'][lang]}"/>
</form>
</body>
</html>
