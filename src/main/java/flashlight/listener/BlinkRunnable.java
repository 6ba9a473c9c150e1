/*
 * Drives the blinking loop on whatever thread runs it. While the service's blinking flag stays
 * true, it posts message 0 to the service's UI handler and then sleeps for blinkInterval
 * milliseconds. In strobe mode it also advances blinkStep to set the interval.
 */
package flashlight.listener;

import android.os.Message;

import com.example.administrator.flashlight2.MainService;

public class BlinkRunnable implements Runnable {
    public final MainService service;

    public BlinkRunnable(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.blinking) {
            if (service.strobeMode) {
                service.blinkStep += 1;
                // Steps 1-6 use 250 ms, 7-12 use 800 ms and 13-17 use 250 ms. Step 18 uses 250 ms
                // and resets to 0, so the next pass starts at 1.
                if (service.blinkStep > 0 && service.blinkStep < 7) {
                    service.blinkInterval = 250;
                } else if (service.blinkStep > 6 && service.blinkStep < 13) {
                    service.blinkInterval = 800;
                } else if (service.blinkStep > 12 && service.blinkStep < 18) {
                    service.blinkInterval = 250;
                } else if (service.blinkStep == 18) {
                    service.blinkInterval = 250;
                    service.blinkStep = 0;
                }
            }
            Message message = service.uiHandler.obtainMessage();
            // 发送消息，给handleMessage返回消息
            message.what = 0;
            service.uiHandler.sendMessage(message);
            try {
                // Outside strobe mode the service's existing interval is used. An interrupt is
                // only printed, and the loop then checks blinking again.
                Thread.sleep(service.blinkInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
