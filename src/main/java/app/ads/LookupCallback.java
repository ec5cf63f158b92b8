package app.ads;

// Told when a JSON lookup finds no value under the key.
interface LookupCallback {
   void onMissing(String key);
}
