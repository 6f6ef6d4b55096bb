<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['addTasksSet'][lang]}</h2>
<form method="post" action="command.edition.CmdAddTasksSet.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['name'][lang]} <input type="text" name="${field.NAME}" value="${param[field.NAME]}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${param[field.DESCRIPTION]}"/><br/>
	<input type="submit" value="${content['addTasksSet'][lang]}"/>
</form>
</body>
</html>
