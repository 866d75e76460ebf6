/*
 * Builds a MessageDB from a three-message mbox file, saves it, loads it back and reads its private
 * indexes by reflection to see what was parsed. The messages cover a folded subject, a missing
 * Message-ID, an unparsable date, an empty subject and a missing From header.
 */
package kh.majorcoffee;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MessageDBTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads a private field by name; if the field is renamed, getDeclaredField throws
     * NoSuchFieldException.
     */
    private static Object field(MessageDB db, String name) throws Exception
    {
        Field f = MessageDB.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(db);
    }

    @Test
    public void indexIsSavedAndLoadedWithTheHeaders() throws Exception
    {
        File mbx = tmp.newFile("allairsoob.mbx");
        FileWriter w = new FileWriter(mbx);
        String text = "From alice@example.com Mon Jan  5 10:00:00 1998\n"
            + "From: Alice <alice@example.com>\nSubject: Hello\n\tthere\n"
            + "Message-ID: <1@example.com>\nDate: Mon, 5 Jan 1998 10:00:00 GMT\n\nBody\n"
            + "From bob@example.com Mon Jan  5 11:00:00 1998\n"
            + "From: Bob <bob@example.com>\nSubject: No id\n\nBody\n"
            + "From carol@example.com Mon Jan  5 12:00:00 1998\n"
            + "Message-ID: <3@example.com>\nDate: yesterday\nSubject:\n\nBody\n";
        w.write(text);
        w.close();

        File dbFile = tmp.newFile("allairsoob.db");
        new MessageDB(mbx).save(dbFile);
        MessageDB db = MessageDB.load(dbFile);

        Hashtable byID = (Hashtable) field(db, "byID");
        // The second message has no Message-ID, so only two are indexed by ID.
        assertEquals(2, byID.size());
        MessageInfo first = (MessageInfo) byID.get("<1@example.com>");
        assertEquals("Alice <alice@example.com>", first.from);
        // The continuation line of the folded Subject is not kept in the subject.
        assertEquals("Hello", first.subject);
        assertNotNull(first.date);
        MessageInfo third = (MessageInfo) byID.get("<3@example.com>");
        // An unparsable date and an empty Subject header both come back as null.
        assertNull(third.date);
        assertNull(third.subject);
        // Each offset is where the message's headers start.
        assertEquals(text.indexOf("From: Alice"), first.fileOffset);
        assertEquals(text.indexOf("Message-ID: <3@"), third.fileOffset);
        // Of the two indexed messages only the first has a date, a subject and a From header, so
        // each sorted index holds one entry.
        assertEquals(1, ((Vector) field(db, "byDate")).size());
        assertEquals(1, ((Vector) field(db, "bySubject")).size());
        assertEquals(1, ((Vector) field(db, "byFrom")).size());
    }
}
