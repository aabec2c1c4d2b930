package guestbook;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.google.appengine.tools.development.testing.LocalUserServiceTestConfig;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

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
	helper.setEnvIsLoggedIn(false);
	Thread.sleep(5);
	Greeting second = service.addGreeting("second");
	List<Greeting> list = service.getGreetings();
	assertEquals(2, list.size());
	assertEquals(second.getId(), list.get(0).getId());
	assertNull(list.get(0).getAuthor());
	assertEquals("a@example.com", list.get(1).getAuthor());
	service.deleteGreetings();
	assertTrue(service.getGreetings().isEmpty());
    }

    @Test
    public void readsChangesAndDeletesOne() {
	Long id = service.addGreeting("first").getId();
	assertEquals("first", service.getGreeting(id).getContent());
	assertEquals("changed", service.changeGreeting(id, "changed").getContent());
	assertEquals("changed", service.getGreeting(id).getContent());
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
	new DeleteGuestBookServlet().doGet(req, resp);
	assertEquals(2, service.getGreetings().size());
	helper.setEnvIsAdmin(true);
	new DeleteEntryServlet().doGet(req, resp);
	assertEquals(1, service.getGreetings().size());
	new DeleteGuestBookServlet().doGet(req, resp);
	assertTrue(service.getGreetings().isEmpty());
	verify(resp, times(4)).sendRedirect("/test.jsp");
    }
}
