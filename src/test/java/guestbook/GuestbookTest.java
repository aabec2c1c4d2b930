package guestbook;

import static org.junit.Assert.*;

import com.google.appengine.tools.development.testing.LocalDatastoreServiceTestConfig;
import com.google.appengine.tools.development.testing.LocalServiceTestHelper;
import com.google.appengine.tools.development.testing.LocalUserServiceTestConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GuestbookTest {

    private final LocalServiceTestHelper helper = new LocalServiceTestHelper(
	new LocalDatastoreServiceTestConfig().setDefaultHighRepJobPolicyUnappliedJobPercentage(0),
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
    public void addKeepsAuthorAndListsNewestFirst() throws Exception {
	service.addGreeting("first");
	helper.setEnvIsLoggedIn(false);
	Thread.sleep(5);
	Greeting second = service.addGreeting("second");
	List<Greeting> list = service.getGreetings();
	assertEquals(2, list.size());
	assertEquals(second.getId(), list.get(0).getId());
	assertNull(list.get(0).getAuthor());
	assertEquals("a@example.com", list.get(1).getAuthor());
    }

    @Test
    public void readsAndChangesOne() {
	Long id = service.addGreeting("first").getId();
	assertEquals("first", service.getGreeting(id).getContent());
	assertEquals("changed", service.changeGreeting(id, "changed").getContent());
	assertEquals("changed", service.getGreeting(id).getContent());
    }

    @Test
    public void deletesOneThenAll() {
	Long id = service.addGreeting("first").getId();
	Long other = service.addGreeting("second").getId();
	service.deleteGreeting(id);
	List<Greeting> list = service.getGreetings();
	assertEquals(1, list.size());
	assertEquals(other, list.get(0).getId());
	service.deleteGreetings();
	assertTrue(service.getGreetings().isEmpty());
    }
}
