<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${empty lang}"><c:set var="lang" value="en"/></c:if>
<html>
<head><title>${content['title'][lang]}</title></head>
<body>
<%@ include file="/projectViews/breadcrumb.jspf" %>
<p>${message}</p>
<h1>${content['resultSave'][lang]} ${elt.name}</h1>
<form method="post" action="command.edition.CmdSaveResult.do">
<input type="hidden" name="formName" value="${formName}"/>
<input type="hidden" name="${field.PATH}" value="${path}"/>
<p>${content['calcNewName'][lang]} <input type="text" name="${field.NAME}" value="<c:out value='${elt.name}'/>"/></p>
<p>${content['resultComment'][lang]} <textarea name="${field.USER_COMMENT}" rows="3" cols="40"><c:out value="${elt.userComment}"/></textarea></p>
<p><input type="submit" value="${content['resultSave'][lang]}"/></p>
</form>
</body>
</html>
