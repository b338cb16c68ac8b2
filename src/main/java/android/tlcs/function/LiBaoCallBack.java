package android.tlcs.function;

//礼包回调
public interface LiBaoCallBack
{
	//成功
    void onSuccess( String text );
    
    //关闭
    void onClose( boolean userInitiative );
}
