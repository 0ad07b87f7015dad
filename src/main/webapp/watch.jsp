<%@page contentType="text/html" pageEncoding="UTF-8"%>
<jsp:useBean id="watch" class="pl.allaza.bemyeye.server.Watch"/>
<%
    watch.init(request);
    pl.allaza.bemyeye.server.model.Stream s = watch.getStream(request);
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>BeMyEye</title></head>
<body>
<% if (s == null) { %>
<p>Brak strumienia do oglądania.</p>
<% } else { %>
<p><%= watch.getUser().getName() %>: <%= s.getName() %> (<%= s.getId() %>)</p>
<img id="frame" alt="">
<pre id="log"></pre>
<script>
    var ws = new WebSocket(location.origin.replace(/^http/, 'ws') + '<%= request.getContextPath() %>/stream/<%= s.getId() %>');
    ws.onmessage = function (e) {
        if (typeof e.data === 'string') {
            document.getElementById('log').textContent += e.data + '\n';
        } else {
            document.getElementById('frame').src = URL.createObjectURL(e.data);
        }
    };
</script>
<% } %>
</body>
</html>
