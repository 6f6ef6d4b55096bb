<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<h2>${content['newProject'][lang]}</h2>
<form method="post" action="command.edition.CmdNewProject.do">
	<input type="hidden" name="formName" value="${formName}"/>
	<input type="hidden" name="${field.PATH}" value="${path}"/>
	${content['name'][lang]} <input type="text" name="${field.NAME}" value="${param[field.NAME]}"/><br/>
	${content['description'][lang]} <input type="text" name="${field.DESCRIPTION}" value="${param[field.DESCRIPTION]}"/><br/>
	${content['startDate'][lang]} <input type="text" name="${field.THEORITICAL_START_DATE}" value="${param[field.THEORITICAL_START_DATE]}"/><br/>
	${content['daysInMonth'][lang]} <input type="text" name="${field.DAYS_IN_MONTH}" value="${empty param[field.DAYS_IN_MONTH] ? 20 : param[field.DAYS_IN_MONTH]}"/>
	${content['daysInWeek'][lang]} <input type="text" name="${field.DAYS_IN_WEEK}" value="${empty param[field.DAYS_IN_WEEK] ? 5 : param[field.DAYS_IN_WEEK]}"/><br/>
	${content['timeUnit'][lang]} <select name="${field.TIME_UNIT}"><option>DAY</option><option>WEEK</option><option>MONTH</option></select><br/>
	${content['signImpact'][lang]} <select name="${field.SIGN_IMPACT}"><option>0</option><option>1</option></select><br/>
	<input type="submit" value="${content['newProject'][lang]}"/>
</form>
</body>
</html>
