package rose.base;

/**
 * Callback handed to InterfaceAppWizard.commit to report each execution step.
 */
public interface InterfaceOperateNotify
{

    // 通知进度消息
    void notifyUpdateExecutionStep(Object data);

}
