package app.ads;

import android.content.Context;

// The SDK instance that SdkInstance.getInstance creates: it holds its name, options, config and logger,
// and runs its tasks on its TaskScheduler.
class SdkInstanceImpl extends SdkInstance {
   private String name;
   private InstanceOptions options;
   private Context context;
   private Logger logger;
   private InstanceConfig config;
   private TaskScheduler scheduler;
   private volatile boolean active;

   void setup(String name, InstanceOptions options, Context context) {
      this.name = name;
      this.options = options;
      this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      this.logger = new Logger(name);
   }

   InstanceConfig buildConfig(Context context) {
      return new InstanceConfig();
   }

   void applyConfig(InstanceConfig config) {
      this.config = config;
      this.scheduler = new TaskScheduler(this);
      this.active = true;
      this.scheduler.postTask(new UserAgentLoader(this.context, this.logger, config), TaskPriority.LOW);
   }

   @Override
   public InstanceConfig getConfig() {
      return this.config;
   }

   @Override
   public Logger getLogger() {
      return this.logger;
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public boolean isActive() {
      return this.active;
   }

   @Override
   public void stop() {
      this.active = false;
   }
}
