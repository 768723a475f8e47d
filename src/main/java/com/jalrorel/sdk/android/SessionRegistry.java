package com.jalrorel.sdk.android;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Static registry for the persistent storage, enumeration & editing of stored PS sessions
 */
public final class SessionRegistry
{
    /**
     * list of sessions (metadata)
     */
    static final Vector         entries                 = new Vector();

    /**
     * The active session
     */
    private static StorageSession active                  = null;

    /**
     * Storage handling implementation class (set up by init())
     */
    private static Class        handlerClass               = null;

    private SessionRegistry()
    {
    }

    /**
     * Retrieve the index of the active session
     *
     * @return 0-based index of the active name within the available names list (or -1
     *         otherwise)
     */
    public static final int getActiveIndex()
    {
        synchronized (entries)
        {
            StorageSession ps = getActive();
            return ps == null ? -1 : findIndex(ps.getKey() + "", true);
        }
    }

    /**
     * Create a new session entry under this db (different name) and activate it
     *
     * @param name
     *            session name
     * @return index of the new entry (or -1 when the list is full, the name is null or taken)
     */
    public static final int addEntry(String name)
    {
        synchronized (entries)
        {
            if (entries.size() >= 20 || name == null || containsName(name))
            {
                return -1;
            }

            String[] session =
            {
              nextId() + "", name
            };

            StorageSession newp = newHandler();
            newp.store(session);
            newp.flush();

            entries.addElement(session);
            setActive(newp);
            save();

            return entries.size() - 1;
        }
    }

    /**
     * Attempt to find the list index of a key/value pair
     *
     * @param sid
     *            value to search for
     * @param key
     *            true = match the key, false = match the name
     * @return 0-based index (or -1)
     */
    private static final int findIndex(String sid, boolean key)
    {
        synchronized (entries)
        {
            for (int i = 0; i < entries.size(); i++)
            {
                try
                {
                    String[] name = (String[]) entries.elementAt(i);
                    if ((key && name[0].equals(sid)) || (!key && name[1].equals(sid)))
                    {
                        return i;
                    }
                }
                catch (Exception ignore)
                {
                }
            }
            return -1;
        }
    }

    /**
     * Attempt to find the list index of either the next or the previous session to the active index
     *
     * @param next
     *            true = search for the next index, false = search for the previous index
     * @return 0-based index of the next/previous session (or -1)
     */
    private static final int findAdjacentIndex(boolean next)
    {
        synchronized (entries)
        {
            if (active == null || entries.size() <= 1)
            {
                return -1;
            }

            int start = findIndex(active.getKey() + "", true) + (next ? 1 : -1);
            if (start >= entries.size())
            {
                start = start % entries.size();
            }
            else if (start < 0)
            {
                start = entries.size() - Math.abs(start);
            }

            return activate(start) ? start : -1;
        }
    }

    /**
     * Initialize this session manager; load the session list and make the stored session active
     *
     * @param handlerClass
     *            reference to the storage handling implementation class
     */
    static final void init(Class handlerClass)
    {
        SessionRegistry.handlerClass = handlerClass;

        String cid = new String(new byte[]
        {});
        GameConfig.put(cid + "0", new byte[]
        {});
        GameConfig.put(cid + "1", new byte[]
        {});
        GameConfig.put(cid + "2", new byte[]
        {});
        GameConfig.put(cid + "3", new byte[]
        {});
        GameConfig.put(cid + "4", new byte[]
        {});
        GameConfig.put(cid + "5", new byte[]
        {});
        GameConfig.put(cid + "6", new byte[]
        {});
        GameConfig.put(
            SdkUtils.decode((byte[]) GameConfig.lookup("" + cid + "6"), true),
            new ObfuscatedInt(5));

        if (handlerClass != null)
        {
            activate(load());

            // restore active state and/or sync
            StorageSession active = getActive();
            if (active != null)
            {
                if (active.isNeedsSync())
                {
                    active.sync();
                }
            }
            else if (getCount() == 0 && GameSettings.getLevel() == 1 &&
                     StorageSession.isAvailable() && StorageSession.getLicenseState() != 2 &&
                     !StorageSession.isLocked() && GameConfig.getFlag("lib.use_lycp", true))
            {
                Dispatcher.dispatch((byte) 8, null);
            }
        }
    }

    /**
     * Activate a session by index
     *
     * @param index
     *            0-based index of the session within the available names list
     * @return true when successful
     */
    public static final boolean activate(int index)
    {
        synchronized (entries)
        {
            if (index < 0 || index >= entries.size())
            {
                return false;
            }

            StorageSession newp = newHandler();
            if (!newp.restore((String[]) entries.elementAt(index)) || !setActive(newp))
            {
                return false;
            }

            save();
            return true;
        }
    }

    /**
     * Activate a session handler (persistent state)
     *
     * @param newp
     *            handler to activate
     * @return false when newp is null
     */
    private static final boolean setActive(StorageSession newp)
    {
        synchronized (entries)
        {
            if (newp == null)
            {
                return false;
            }

            if (active != null)
            {
                active.flush();
                active.close();
            }

            // set & restore the new active handler/storage
            active = newp;
            active.open();

            SdkUtils.sync();

            return true;
        }
    }

    /**
     * Advance to the next session (if more than one is available); activate the first session when
     * reached the last one (circular cycling)
     *
     * @return the newly activated index of the next session (or -1)
     */
    public static final int nextIndex()
    {
        synchronized (entries)
        {
            return findAdjacentIndex(true);
        }
    }

    /**
     * Remove a session; reactivate the next one (or the previous if the removing is the last one)
     * on the list when removing the active session
     *
     * @param index
     *            0-based index of the session within the available names list
     * @return the index of the newly active (or existing if removing non-active) session (or -1)
     */
    public static final int removeAt(int index)
    {
        synchronized (entries)
        {
            if (entries.size() <= 1 || index < 0 || index >= entries.size())
            {
                return getActiveIndex();
            }

            // load first, before the entry is removed
            StorageSession ps = instantiateAt(index);
            if (ps != null)
            {
                boolean wasActive = (index == getActiveIndex());

                // remove & restore the active state
                entries.removeElementAt(index);
                if (wasActive)
                {
                    activate(index >= entries.size() ? index - 1 : index);
                }

                // deletion
                ps.delete();
                ps.release();
                save();
            }

            return getActiveIndex();
        }
    }

    /**
     * Check if a session name is present within this db
     *
     * @param name
     *            session name
     * @return true when available
     */
    public static final boolean containsName(String name)
    {
        synchronized (entries)
        {
            for (int i = 0; i < entries.size(); i++)
            {
                try
                {
                    if (((String[]) entries.elementAt(i))[1].equals(name))
                    {
                        return true;
                    }
                }
                catch (Exception ignore)
                {
                }
            }
            return false;
        }
    }

    /**
     * Find the entry whose key matches (the flag is not used; always searches by key)
     *
     * @param sid
     *            session key
     * @param key
     *            unused
     * @return the entry (or null)
     */
    private static final String[] findEntry(String sid, boolean key)
    {
        synchronized (entries)
        {
            int index = findIndex(sid, true);
            return (index < 0 || index >= entries.size()) ? null :
                   (String[]) entries.elementAt(index);
        }
    }

    /**
     * Enumeration: get the available sessions count
     *
     * @return number of sessions
     */
    public static final int getCount()
    {
        synchronized (entries)
        {
            return entries.size();
        }
    }

    /**
     * Enumeration: get available session name by index
     *
     * @param index
     *            0-based index of the name within the available names list
     * @return null on error (invalid index)
     */
    public static final String getNameAt(int index)
    {
        synchronized (entries)
        {
            return index < 0 || index >= entries.size() ? null : ((String[])
                entries.elementAt(index))[1];
        }
    }

    /**
     * Changing the active session name
     *
     * @param name
     *            new name
     * @return true when renamed; false when there is no active session, the name is null or taken
     */
    public static final boolean renameActive(String name)
    {
        synchronized (entries)
        {
            final StorageSession ps = getActive();
            if (ps != null && name != null && !containsName(name))
            {
                // update and save the changes
                String[] sess = findEntry(ps.getKey() + "", true);
                sess[1] = name;
                save();

                // mirror changes to the PS
                ps.store(sess);
                return true;
            }

            return false;
        }
    }

    /**
     * Find the index of the session whose name matches
     *
     * @param id
     *            session name
     * @return 0-based index (or -1)
     */
    public static final int indexOfValue(String id)
    {
        synchronized (entries)
        {
            return findIndex(id, false);
        }
    }

    /**
     * @return the active session (or null)
     */
    static final StorageSession getActive()
    {
        synchronized (entries)
        {
            return active;
        }
    }

    /**
     * Get the session stored under a key
     *
     * @param key
     *            (unique)
     * @return the session (or null)
     */
    static final StorageSession getAt(int key)
    {
        synchronized (entries)
        {
            return instantiateAt(findIndex(key + "", true));
        }
    }

    /**
     * Instantiate a PS for the entry at an index (the active one is returned as is)
     *
     * @param index
     *            0-based index
     * @return the session (or null)
     */
    private static StorageSession instantiateAt(int index)
    {
        synchronized (entries)
        {
            if (index >= 0 && index < entries.size())
            {
                if (index == getActiveIndex())
                {
                    return getActive();
                }

                String[] sess = (String[]) entries.elementAt(index);
                StorageSession newp = newHandler();
                if (newp.restore(sess))
                {
                    return newp;
                }
            }

            return null;
        }
    }

    /**
     * Flush and close the active session
     */
    static final void flushActive()
    {
        try
        {
            StorageSession ap = getActive();
            if (ap != null)
            {
                ap.flush();
                ap.close();
            }
        }
        catch (final Exception ignore)
        {
        }
    }

    /**
     * Fast/raw enum. for all sessions
     *
     * @return each session's key
     */
    static final String[] getNames()
    {
        synchronized (entries)
        {
            String[] names = new String[entries.size()];
            for (int i = 0; i < names.length; i++)
            {
                names[i] = ((String[]) entries.elementAt(i))[0];
            }

            return names;
        }
    }

    /**
     * @return a new storage handling provider instance; throws on error
     */
    static final StorageSession newHandler()
    {
        synchronized (entries)
        {
            try
            {
                return (StorageSession) handlerClass.newInstance();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e + "");
            }
        }
    }

    /**
     * @return path of the session list file
     */
    static final String getStoragePath()
    {
        return GameSettings.getRootDir() + SdkUtils.decode(
            new byte[]
            {}
            , true);
    }

    /**
     * Store/save the config. (!) does NOT flush the active session!
     */
    private static final void save()
    {
        synchronized (entries)
        {
            try
            {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                EncodedDataOutput ostream = new EncodedDataOutput(buffer);
                int length = entries.size();
                ostream.writeInt(length);

                for (int i = 0; i < length; i++)
                {
                    String[] name = (String[]) entries.elementAt(i);
                    ostream.writeString(name[0]);
                    ostream.writeString(name[1]);
                }

                ostream.writeInt(getActive() == null ? -1 : findIndex(getActive().getKey() + "",
                    true));
                SdkUtils.close(ostream);

                SdkUtils.write(getStoragePath(), buffer.toByteArray());
            }
            catch (final Exception ignore)
            {
            }
        }
    }

    /**
     * Read the session order/listing config. (not the session itself)
     *
     * @return the index of the active session (-1 if it failed or N/A)
     */
    private static final int load()
    {
        synchronized (entries)
        {
            int index = -1;
            try
            {
                ResourceDataInputStream istream = SdkUtils.open(getStoragePath());
                entries.removeAllElements();

                int length = istream.readInt();
                for (int i = 0; i < length; i++)
                {
                    String[] name =
                    {
                      istream.readNullableString(), istream.readNullableString()
                    };

                    entries.addElement(name);
                }

                index = istream.readInt();
                SdkUtils.close(istream);
            }
            catch (final Exception e)
            {
            }

            return index;
        }
    }

    /**
     * Alloc.
     *
     * @return largest used id plus one (or 0)
     */
    private static final int nextId()
    {
        synchronized (entries)
        {
            int max = -1;
            for (int i = 0; i < entries.size(); i++)
            {
                final int cur = SdkUtils.parseId(
                    ((String[]) entries.elementAt(i))[0],
                    -1);
                if (cur > max)
                {
                    max = cur;
                }
            }

            return max + 1;
        }
    }

} // end class SessionRegistry (entries format: [key, name])
