/*
 * A persistent guestbook entry that holds the signing user, the text and the time of posting. Only
 * the text can be changed after creation.
 */
package guestbook;

import com.google.appengine.api.users.User;

import java.util.Date;

import javax.jdo.annotations.*;

@PersistenceCapable
public class Greeting {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    private User author;
    private String content;
    private Date date;

    public Greeting(User author, String content, Date date) {
	this.author = author;
	this.content = content;
	this.date = date;
    }

    public Long getId() {
	return id;
    }

    /**
     * Gives the author's email, or null for an entry posted without a signed-in user.
     */
    public String getAuthor() {
	return author == null ? null : author.getEmail();
    }

    public String getContent() {
	return content;
    }

    public Date getDate() {
	return date;
    }

    public void setContent(String content) {
	this.content = content;
    }
}
