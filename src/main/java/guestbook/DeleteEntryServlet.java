/*
 * Deletes one stored Greeting by the numeric id in the "key" parameter, only for a logged-in
 * admin, then always redirects to /test.jsp.
 */
package guestbook;

import com.google.appengine.api.users.UserService;
import com.google.appengine.api.users.UserServiceFactory;

import java.io.IOException;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteEntryServlet extends HttpServlet {
	
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
        UserService userService = UserServiceFactory.getUserService();
	String skey = req.getParameter("key");
	if (skey != null && userService.isUserLoggedIn() && userService.isUserAdmin()) {
	
	    // A non-numeric key makes parseLong throw NumberFormatException before any datastore work.
	    Long key = Long.parseLong(skey);
	    
	    PersistenceManager pm = PM.get();
	    try {
		Greeting greeting = pm.getObjectById(Greeting.class, key);
		pm.deletePersistent(greeting);
	    } finally {
		pm.close();
	    }
        }
        
	resp.sendRedirect("/test.jsp");
    }
    
}
