package app.ads;

// Configuration of a running SDK instance: filled by its start tasks.
public class InstanceConfig {
   private volatile String userAgent;

   public String getUserAgent() {
      return this.userAgent;
   }

   void setUserAgent(String userAgent) {
      this.userAgent = userAgent;
   }
}
