<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['edit'][lang]} ${project.name}</h2>
<form method="post" action="command.edition.CmdEditProject.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	<input type="hidden" name="${field.NAME}" value="${project.name}"/>
	${content['newName'][lang]} <input type="text" name="${field.NEW_NAME}" value="${project.name}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${project.description}"/><br/>
	${content['startDate'][lang]} <input type="text" name="${field.THEORITICAL_START_DATE}" value="${project.theoriticalStartDate.stringDate}"/><br/>
	${content['realStartDate'][lang]} <input type="text" name="${field.REAL_START_DATE}" value="${project.realStartDate.stringDate}"/><br/>
	${content['daysInMonth'][lang]} <input type="text" name="${field.DAYS_IN_MONTH}" value="${project.daysInMonth}"/>
	${content['daysInWeek'][lang]} <input type="text" name="${field.DAYS_IN_WEEK}" value="${project.daysInWeek}"/><br/>
	${content['timeUnit'][lang]} <select name="${field.TIME_UNIT}"><c:forEach var="u" items="DAY,WEEK,MONTH"><option<c:if test="${u == project.parameters.timeUnit}"> selected="selected"</c:if>>${u}</option></c:forEach></select><br/>
	${content['signImpact'][lang]} <select name="${field.SIGN_IMPACT}"><c:forEach var="s" items="0,1"><option<c:if test="${s == project.signImpact}"> selected="selected"</c:if>>${s}</option></c:forEach></select><br/>
	<input type="submit" value="${content['edit'][lang]}"/>
</form>
</body>
</html>
