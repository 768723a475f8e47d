/*
 * Loads a scene object from an asset file. readHeader reads (type, count) pairs into static
 * fields, then readObjects walks the same pairs in file order. It hands the stream to EntryReader,
 * TransformReader or SpriteReader for types 7, 35 and 36, or skips raw data for type 20. Because
 * the counts live in static fields, the header must be read before the objects and two loads must
 * not overlap. An IOException is logged and null is returned.
 */
package com.jalrorel.sdk.android;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalrorel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ObjectImporter {
   /**
    * These counts are static and set from each file's header. A type missing from the current file
    * counts 0.
    */
   private static int headerCount;
   private static int[] objNum;
   private static int skipCount;
   private static int entryCount;
   private static int extraCount;
   private static int transformCount;
   private static int spriteCount;
   private static String path;

   public static SceneNode loadObject(int objectId, String fileName, String basePath) {
      AssetManager manager = MainActivity.getAssetManager();
      path = basePath + fileName;
      SceneNode result = null;

      try {
         DataInputStream stream = new DataInputStream(new BufferedInputStream(manager.open(path)));
         readHeader(stream);
         result = readObjects(stream, basePath);
         stream.close();
      } catch (IOException e) {
         Log.v("MyLog", "class=ObjectImporter\nmethod=Load\nexception=IOException", e);
         Logger.getLogger(ObjectImporter.class.getName()).log(Level.SEVERE, null, e);
      }

      return result;
   }

   private static SceneNode readObjects(DataInputStream stream, String basePath) throws IOException {
      SceneGroup group = null;
      boolean grouped;
      // more than one object in the file: collect them in a group
      if(entryCount + transformCount + spriteCount + extraCount > 1) {
         group = new SceneGroup();
         grouped = true;
      } else {
         grouped = false;
      }

      SceneNode result = group;

      for(int i = 0; i < objNum.length; i += 2) {
         switch(objNum[i]) {
         case 7:
            if(entryCount > 0) {
               if(grouped) {
                  for(int n = 0; n < entryCount; ++n) {
                     group.addChild(EntryReader.readEntry(stream, basePath));
                  }
                  // Exits the switch, so the single-object read below runs only when no group
                  // exists.
                  break;
               }

               result = EntryReader.readEntry(stream, basePath);
            }
            break;
         case 20:
            // Consumes skipCount four-byte values so the next section is read from the right
            // offset.
            skipData(stream);
            break;
         case 35:
            if(transformCount > 0) {
               if(grouped) {
                  for(int n = 0; n < transformCount; ++n) {
                     group.addChild(TransformReader.readTransform(stream));
                  }
                  break;
               }

               result = TransformReader.readTransform(stream);
            }
            break;
         case 36:
            if(spriteCount > 0) {
               if(grouped) {
                  for(int n = 0; n < spriteCount; ++n) {
                     group.addChild(SpriteReader.readSprite(stream, basePath));
                  }
                  break;
               }

               result = SpriteReader.readSprite(stream, basePath);
            }
            break;
         default:
            break;
         }
      }

      return result;
   }

   // the header is a list of (type, count) pairs
   private static void readHeader(DataInputStream stream) throws IOException {
      headerCount = stream.readInt();
      objNum = new int[headerCount * 2];
      entryCount = skipCount = extraCount = transformCount = spriteCount = 0;

      // Type codes land at even indices and their counts at the following odd index. A type listed
      // twice keeps the later count.
      for(int i = 0; i < objNum.length; ++i) {
         objNum[i] = stream.readInt();
      }

      for(int i = 0; i < objNum.length; i += 2) {
         switch(objNum[i]) {
         case 7:
            entryCount = objNum[i + 1];
            break;
         case 20:
            skipCount = objNum[i + 1];
            break;
         case 23:
            extraCount = objNum[i + 1];
            break;
         case 35:
            transformCount = objNum[i + 1];
            break;
         case 36:
            spriteCount = objNum[i + 1];
            break;
         default:
            break;
         }
      }

   }

   private static void skipData(DataInputStream stream) throws IOException {
      stream.skipBytes(skipCount * 4);
   }
}
