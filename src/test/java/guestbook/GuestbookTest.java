/*
 * Runs the greeting service and both delete servlets against a local datastore and user service.
 * Between calls it switches the signed-in user, the admin flag and the email, and checks who may
 * add, change and delete entries.
 */
package guestbook;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.google.appengine.tools.development.testing.*;

import java.util.List;

import javax.servlet.http.*;
import javax.ws.rs.*;

import org.junit.*;

public class GuestbookTest {

    private final LocalServiceTestHelper helper = new LocalServiceTestHelper(
	new LocalDatastoreServiceTestConfig(),
	new LocalUserServiceTestConfig())
	.setEnvIsLoggedIn(true).setEnvEmail("a@example.com").setEnvAuthDomain("example.com");
    private final GreetingService service = new GreetingService();

    @Before
    public void setUp() {
	helper.setUp();
    }

    @After
    public void tearDown() {
	helper.tearDown();
    }

    @Test
    public void addsListsNewestFirstAndDeletesAll() throws Exception {
	service.addGreeting("first");
	// A signed-out add is still stored, with no author, as list.get(0) shows below.
	helper.setEnvIsLoggedIn(false);
	// Spaces the two additions apart in time, so the newest-first order does not rest on equal
	// timestamps.
	Thread.sleep(5);
	Greeting second = service.addGreeting("second");
	List<Greeting> list = service.getGreetings();
	assertEquals(2, list.size());
	assertEquals(second.getId(), list.get(0).getId());
	assertNull(list.get(0).getAuthor());
	assertEquals("a@example.com", list.get(1).getAuthor());
	// A signed-out, non-admin caller must be refused when deleting everything.
	try { service.deleteGreetings(); fail(); } catch (WebApplicationException e) {}
	helper.setEnvIsLoggedIn(true).setEnvIsAdmin(true);
	service.deleteGreetings();
	assertTrue(service.getGreetings().isEmpty());
    }

    @Test
    public void readsChangesAndDeletesOne() {
	Long id = service.addGreeting("first").getId();
	assertEquals("first", service.getGreeting(id).getContent());
	assertEquals("changed", service.changeGreeting(id, "changed").getContent());
	helper.setEnvEmail("b@example.com");
	// Another user's edit is refused and leaves the stored text unchanged.
	try { service.changeGreeting(id, "other"); fail(); } catch (WebApplicationException e) {}
	assertEquals("changed", service.getGreeting(id).getContent());
	helper.setEnvIsAdmin(true);
	service.deleteGreeting(id);
	assertTrue(service.getGreetings().isEmpty());
    }

    @Test
    public void onlyAnAdminDeletesOneOrAll() throws Exception {
	Long id = service.addGreeting("first").getId();
	service.addGreeting("second");
	HttpServletRequest req = mock(HttpServletRequest.class);
	HttpServletResponse resp = mock(HttpServletResponse.class);
	when(req.getParameter("key")).thenReturn(id.toString());
	new DeleteEntryServlet().doGet(req, resp);
	// As a non-admin, both servlets leave the data as it is, while the service call throws.
	new DeleteGuestBookServlet().doGet(req, resp);
	try { service.deleteGreeting(id); fail(); } catch (WebApplicationException e) {}
	assertEquals(2, service.getGreetings().size());
	helper.setEnvIsAdmin(true);
	new DeleteEntryServlet().doGet(req, resp);
	assertEquals(1, service.getGreetings().size());
	new DeleteGuestBookServlet().doGet(req, resp);
	assertTrue(service.getGreetings().isEmpty());
	// Each of the four servlet calls redirects, whether or not the delete took place.
	verify(resp, times(4)).sendRedirect("/test.jsp");
    }
}
