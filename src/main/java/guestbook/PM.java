/*
 * Builds one JDO persistence manager factory from the "transactions-optional" configuration and
 * hands out new managers from it.
 */
package guestbook;

import javax.jdo.*;

public final class PM {

    private static final PersistenceManagerFactory pmf = JDOHelper.getPersistenceManagerFactory("transactions-optional");

    public static PersistenceManager get() {
	return pmf.getPersistenceManager();
    }
}
