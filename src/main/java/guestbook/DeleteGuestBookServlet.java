/*
 * Deletes every stored Greeting when the caller is a logged-in admin, then redirects to /test.jsp
 * whether or not anything was deleted.
 */
package guestbook;

import com.google.appengine.api.users.UserService;
import com.google.appengine.api.users.UserServiceFactory;

import java.io.IOException;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteGuestBookServlet extends HttpServlet {
	
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
        UserService userService = UserServiceFactory.getUserService();
	if (userService.isUserLoggedIn() && userService.isUserAdmin()) {
	
	    PersistenceManager pm = PM.get();
	    // The JDOQL query selects all Greeting entities; the date ordering does not change which
	    // ones are removed.
	    String query = "select from " + Greeting.class.getName() + " order by date desc";
	    List<Greeting> greetings = (List<Greeting>) pm.newQuery(query).execute();
	    pm.deletePersistentAll(greetings);
	    pm.close();
        }
        
	// Non-admins also reach this line, so they are sent back with nothing deleted.
	resp.sendRedirect("/test.jsp");
    }
    
}
