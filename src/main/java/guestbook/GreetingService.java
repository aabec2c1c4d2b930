/*
 * Exposes stored Greeting entities as a JAX-RS resource under /message/, with GET to list or
 * fetch, PUT to create, POST to edit content, and DELETE to remove one or all. Each method opens
 * its own PersistenceManager and closes it before returning. The edit and delete paths call
 * checkRights first. Admins pass every check, and a logged-in non-admin can edit only a greeting
 * whose author equals their email.
 */
package guestbook;

import com.google.appengine.api.users.User;
import com.google.appengine.api.users.UserService;
import com.google.appengine.api.users.UserServiceFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response.Status;

@Path("/message/")
public class GreetingService {

    @GET
    @Produces ("application/json")
    public List<Greeting> getGreetings() {
        PersistenceManager pm = PM.get();
	String query = "select from " + Greeting.class.getName() + " order by date desc";
	List<Greeting> result = (List<Greeting>)pm.newQuery(query).execute();
	// The query result is copied before close so that the returned list can still be read after
	// the manager is closed.
	List<Greeting> greetings =  new ArrayList<Greeting>(result);
	pm.close();

	return greetings;
    }

    @GET
    @Produces ("application/json")
    @Path("/{id}/")
    public Greeting getGreeting(@PathParam("id") Long id) {
        
	PersistenceManager pm = PM.get();
	try {
		return pm.getObjectById(Greeting.class, id);
	} finally {
		pm.close();
	}
    }

    @PUT
    @Consumes("text/plain")
    @Produces("application/json")
    public Greeting addGreeting(String data) {
    
	PersistenceManager pm = PM.get();
	UserService userService = UserServiceFactory.getUserService();
	// getCurrentUser returns null when nobody is logged in, and that null is passed into the new
	// greeting as its user.
	User user = userService.getCurrentUser();
	Date date = new Date();
	Greeting greeting = new Greeting(user, data, date);
	try {
		pm.makePersistent(greeting);     
	} finally {
		pm.close();
	}

        return greeting;
    }

    @POST
    @Consumes("application/x-www-form-urlencoded")
    @Produces("application/json")
    @Path("/{id}/")
    public Greeting changeGreeting(@PathParam("id") Long id, @FormParam("content") String data) {

	PersistenceManager pm = PM.get();
	try {
		Greeting greeting = pm.getObjectById(Greeting.class, id);
		// The rights check runs before setContent, so a refused caller gets 403 and the content is
		// left unchanged.
		checkRights(greeting.getAuthor());
		greeting.setContent(data);
		pm.makePersistent(greeting);
		return greeting;
	} finally {
		pm.close();
	}
    }
    
    @DELETE
    public void deleteGreetings() {
 		  	
	// Passing null means no email can equal it, so only admins get past this check.
	checkRights(null);
	PersistenceManager pm = PM.get();
	String query = "select from " + Greeting.class.getName() + " order by date desc";
	List<Greeting> greetings = (List<Greeting>) pm.newQuery(query).execute();
	pm.deletePersistentAll(greetings);
	pm.close();
    }

    @DELETE
    @Path("/{id}/")
    public void deleteGreeting(@PathParam("id") Long id) {
 		  	
	checkRights(null);
	PersistenceManager pm = PM.get();
	try {
		Greeting greeting = pm.getObjectById(Greeting.class, id);
		pm.deletePersistent(greeting);
	} finally {
		pm.close();
	}
    }

    /**
     * A caller is refused unless logged in and either an admin or a user whose email equals
     * author. For example, a non-admin editing their own greeting passes, but with author null the
     * same user gets FORBIDDEN.
     */
    private static void checkRights(String author) {
	UserService userService = UserServiceFactory.getUserService();
	if (!userService.isUserLoggedIn() || !userService.isUserAdmin() && !userService.getCurrentUser().getEmail().equals(author)) {
		throw new WebApplicationException(Status.FORBIDDEN);
	}
    }
    
}
