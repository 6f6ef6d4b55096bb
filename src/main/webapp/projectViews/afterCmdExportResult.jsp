<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['resultExport'][lang]} ${resultName}</h1>
<p>${content['calcFileName'][lang]} : <c:out value="${user.email}.${path}.${resultName}.txt"/></p>
<c:forEach var="res" items="${project.results}"><c:if test="${res.name == resultName}">
<p><a href="<c:url value='/projectViews.view${res.format.name}Result.dox'><c:param name='path' value='${path}/${resultName}'/></c:url>">${resultName}</a></p>
</c:if></c:forEach>
</body>
</html>
