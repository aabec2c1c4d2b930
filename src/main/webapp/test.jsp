<%@ page import="guestbook.*,com.google.appengine.api.users.UserServiceFactory" %>
<a href="<%= UserServiceFactory.getUserService().createLoginURL("/test.jsp") %>">Sign in</a>
<% for (Greeting greeting : new GreetingService().getGreetings()) { %>
<p><%= greeting.getContent() %> <a href="/deleteEntry?key=<%= greeting.getId() %>">Delete</a></p>
<% } %>
<a href="/deleteGuestBook">Delete the guestbook</a>
