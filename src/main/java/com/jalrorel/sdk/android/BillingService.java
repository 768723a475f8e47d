/*
 * Connects the game to in-app purchasing. It registers itself as the Amazon purchasing observer,
 * passes each SDK callback to a new task object, and keeps receipts keyed by request id that it
 * saves to and loads from a record store. A separate path binds to the Market billing service and
 * sends the BillingRequest objects queued in pendingRequests once the service connects.
 * startObserving sets state to 1, waitForReady polls until state leaves 1 or ten seconds pass, and
 * reset saves the request queue and the receipts. showDialog posts a dialog to the UI thread and
 * spins until clearDialogOpen resets the shared flag.
 */
package com.jalrorel.sdk.android;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class BillingService extends BasePurchasingObserver
{
  /**
   * Set by showDialog and cleared by clearDialogOpen; showDialog does not return until the flag is
   * false again.
   */
  static boolean dialogOpen = false;

  final Object lock = new Object();

  /**
   * 0 after construction or reset, and 1 once startObserving registers the observer; waitForReady
   * reports ready only when it reads 2.
   */
  int state = 0;
  /**
   * The key isCurrentReceipt uses to look up the stored receipt.
   */
  String currentRequestId = "";


  /**
   * Maps a request id string to its Receipt; saveReceipts writes it as a count followed by (UTF
   * key, receipt) pairs, and loadReceipts reads that format back.
   */
  final Hashtable receipts = new Hashtable();

  /**
   * Name of the record store that saveReceipts and loadReceipts share.
   */
  final static String filename = "j681nfnl";

  // Android Market billing (v1): the bound Market service and the requests waiting for it or for
  // its answer.
  static BundleService marketService = null;
  static final LinkedList pendingRequests = new LinkedList();
  static final HashMap sentRequests = new HashMap();

  /** Ends the Market billing session. */
  static void resetService(Object unused)
  {
    marketService = null;
    BillingSession.instance = null;
  }

  /**
   * Binds to the Market's billing service, which then runs the waiting requests; false when the
   * device has none.
   */
  boolean connect()
  {
    try
    {
      return AppCtrl.context.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), new ServiceConnection()
      {
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
          marketService = MarketBillingServiceStub.asInterface(binder);
          BillingSession.instance = BillingService.this;
          // Sends queued requests in order and removes each one only after its sendRequest returns
          // true; the first request that returns false stops the loop and stays at the head of the
          // queue.
          while (!pendingRequests.isEmpty() && ((BillingRequest) pendingRequests.getFirst()).sendRequest())
          {
            pendingRequests.removeFirst();
          }
        }

        public void onServiceDisconnected(ComponentName name)
        {
          resetService(null);
        }
      }, Context.BIND_AUTO_CREATE);
    }
    catch (SecurityException e)
    {
      // A SecurityException from bindService gives false, the same result as when no service can
      // be bound.
      return false;
    }
  }
  PendingStore requestQueue = new PendingStore();
  /**
   * Creates a new observer
   * 
   */
  public BillingService(Context ctx)
  {
    super(ctx);
  }

  static Dialog showDialog(BillingService service, int type, Object[] args)
  {
    Dialog[] dialogs = new Dialog[1];
    dialogOpen = true;
    // The runnable stores the dialog in dialogs[0]; the one-element array lets the UI thread hand
    // it back to this thread.
    AppCtrl.context.runOnUiThread(new AmazonDialogRunnable(service, 0, args, dialogs));
    Thread.yield();
    // block until the dialog flag is cleared
    while (dialogOpen)
    {
      // Polls every 15 ms, so the result is whatever the runnable stored before the flag was
      // cleared.
      SdkUtils.sleep(15L);
    }
    return dialogs[0];
  }
  
  static void writeStrings(DataOutputStream dataOut, String[] strs)
  throws IOException
{
  // Writes the count as an int, then each string with writeUTF; for example {"a","b"} becomes 2,
  // "a", "b", and readStrings reads this format back.
  int length = strs.length;
  dataOut.writeInt(length);
  for (int i = 0; i < length; i++)
  {
    dataOut.writeUTF(strs[i]);
  }
}

  static boolean isCurrentReceipt(BillingService service, PurchaseUpdatesResponse response)
  {
    // A Receipt is built from the response and compared with the one stored under
    // currentRequestId; the result is false when nothing is stored for that id.
    Receipt stored = (Receipt) service.receipts.get(service.currentRequestId);
    Receipt received = new Receipt(service, null, response);
    return stored != null && stored.equals(received);
  }

  static boolean clearDialogOpen(boolean open)
  {
    // The argument is ignored and the result is false on every call.
    dialogOpen = false;
    return false;
  }

static String[] readStrings(DataInputStream dataIn)
  throws IOException
{
  // The count is read first and sizes the array, so a negative count throws before any string is
  // read.
  int length = dataIn.readInt();
  String[] strings = new String[length];
  for (int i = 0; i < strings.length; i++)
  {
    strings[i] = dataIn.readUTF();
  }
  return strings;
}

  public void startObserving()
  {
    // Set before registering so that waitForReady, called afterward, sees 1 and waits.
    this.state = 1;
    PurchasingManager.registerObserver(this);
  }
  
  public void enqueue(PurchaseObserver po){
    this.requestQueue.setListener(po);
  }

  /**
   * Perform a purchase. Note this doesn't wait for a response of
   * any kind.
   * 
   * @param sku
   */
  public void purchase(String sku)
  {
    // Holding the lock across both steps keeps concurrent purchases from interleaving between
    // starting a request and recording its id.
    synchronized(this.lock){
    String hack = PurchasingManager.initiatePurchaseRequest(sku);
    // The request id returned by the SDK is paired with the sku in the queue.
    this.requestQueue.putPair(hack, sku);
    }
  }
  
  public boolean waitForReady(){
    long start = System.currentTimeMillis();
    // Polls every 20 ms for up to 10000 ms while state stays 1; a timeout with state still 1 gives
    // false, as does any state other than 2.
    while (this.state == 1 && Math.abs(System.currentTimeMillis()-start) < 10000L){
      SdkUtils.sleep(20L);
   }
   return (this.state != 2)?false : true;
  }

  public void reset()
  {
    this.state = 0;
    this.requestQueue.save();
    this.saveReceipts();
  }

  public void saveReceipts()
  {
    DataOutputStream dataOut = null;
    ByteArrayOutputStream baos = null;
    RecordStore r_st = null;
    try
    {
      baos = new ByteArrayOutputStream();
      dataOut = new DataOutputStream(baos);

      // Layout: an int entry count, then for each entry the key as UTF followed by the receipt's
      // own serialized form.
      dataOut.writeInt(this.receipts.size());
      Set st = this.receipts.keySet();
      Iterator i = st.iterator();
      while (i.hasNext())
      {
        String s = (String) i.next();

        dataOut.writeUTF(s);
        Receipt r = (Receipt) this.receipts.get(s);
        r.write(dataOut);
      }

      // Opens the store, creating it if absent; if a record already exists, record 1 is
      // overwritten, otherwise the bytes are added as the first record.
      r_st = RecordStore.open(filename, true);
      byte[] bytes = baos.toByteArray();
      if (r_st.getNumRecords() != 0)
      {
        r_st.setRecord(1, bytes, 0, bytes.length);
      }
      else
      {
        r_st.addRecord(bytes, 0, bytes.length);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      // Any exception drops the save silently; each close has its own try, so a stream left null
      // by an early failure does not keep the others from closing.
      try
      {
        dataOut.close();
      }
      catch (Exception e)
      {
      }
      try
      {
        baos.close();
      }
      catch (Exception e)
      {
      }
      try
      {
        r_st.closeStore();
      }
      catch (Exception e)
      {
      }
    }
  }
  public void loadReceipts()
  {
    DataInputStream dataIn = null;
    ByteArrayInputStream bais = null;
    RecordStore r_st = null;
    try
    {

      r_st = RecordStore.open(filename, true);
      // Reads only record 1. Entries are merged into receipts and replace any with the same key;
      // an error partway through keeps the entries read before it.
      bais = new ByteArrayInputStream(r_st.getRecord(1));

      dataIn = new DataInputStream(bais);
      int s = dataIn.readInt();
      for (int j = 0; j < s; j++)
      {
        String k = dataIn.readUTF();

        Receipt receipt = new Receipt(this);
        receipt.read(dataIn);
        this.receipts.put(k, receipt);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      try
      {
        dataIn.close();
      }
      catch (Exception e)
      {
      }
      try
      {
        bais.close();
      }
      catch (Exception e)
      {
      }
      try
      {
        r_st.closeStore();
      }
      catch (Exception e)
      {
      }
    }
  }

  @Override
  public void onGetUserIdResponse(final GetUserIdResponse result)
  {
    final UserIdTask gruTask = new UserIdTask(this);
    // Each SDK callback is handled by a fresh task whose execute receives the response; the other
    // two response callbacks follow the same pattern.
    gruTask.execute(result);
  }
  
  @Override
  public void onPurchaseResponse(PurchaseResponse pr){
    final PurchaseTask purchaseTask = new PurchaseTask(this);
    purchaseTask.execute(pr);
  }

  @Override
  public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse result)
  {
    final PurchaseUpdatesTask getUpdatesTask = new PurchaseUpdatesTask(this);
    getUpdatesTask.execute(result);
  }

  @Override
  public void onSdkAvailable(final boolean isSandboxModeEnabled)
  {
    // When the SDK is available, requests the user id; the answer arrives in onGetUserIdResponse.
    PurchasingManager.initiateGetUserIdRequest();
  }
}
