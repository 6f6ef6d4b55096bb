<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['copy'][lang]} ${project.name}</h2>
<form method="post" action="command.edition.CmdCopyProject.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="hidden" name="${field.NAME}" value="${project.name}"/>
	${content['newName'][lang]} <input type="text" name="${field.NEW_NAME}" value="${param[field.NEW_NAME]}"/>
	<input type="submit" value="${content['copy'][lang]}"/>
</form>
</body>
</html>
