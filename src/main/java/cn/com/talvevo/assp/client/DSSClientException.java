package cn.com.talvevo.assp.client;

import cn.com.talvevo.assp.css.client.CSSException;

/**
 * DSSClientException
 * 
 */
public class DSSClientException extends CSSException {
  /**
   * Keep this value fixed so that serialized instances stay compatible.
   */
  private static final long serialVersionUID = 5831859983532106977L;
  
  /**
   * Set only by the Throwable constructor. It is not passed to super, so toString is the only
   * place it is used.
   */
  private Throwable throwable;
  public DSSClientException( ) {
    super( );
  }
  public DSSClientException( String msg ) {
    super( msg );
  }
  public DSSClientException(Throwable tr) {
	    super( );
	    // The cause is kept here rather than handed to the superclass. Its message shows up only
	    // through toString.
	    throwable = tr;
  }

  /**
   * constructor
   * 
   * @param code
   *          String
   * @param position
   *          String
   */
  public DSSClientException(String code,String position) {
    super(code,position );
  }

  /**
   * constructor
   * 
   * @param code
   *          String
   * @param position
   *          String
   * @param desc
   *          String
   */
  public DSSClientException(String code, String position,String desc ) {
    super( code, position,desc);
  }
  
  public DSSClientException(String code, String position, String desc ,String ste ) {
    super( code, position, desc,ste );
  }

  /**
   * constructor
   * 
   * @param msg
   *          String
   * @param tr
   *          Throwable
   */
  public DSSClientException(String msg, Throwable tr) {
    super( msg, tr );
  }

  /**
   * constructor
   * 
   * @param ErrorCode
   *          String
   * @param ErrorDesc
   *          String
   * @param tr
   *          Throwable
   */
  public DSSClientException(String ErrorCode, String ErrorDesc, Throwable tr) {
    super( ErrorCode, ErrorDesc, tr );
  }
  
  public String toString(){
	  // With a stored throwable, its message follows the "XXX#" marker. Otherwise the result is
	  // the plain superclass text.
	  return throwable!=null?super.toString()+"XXX#"+throwable.getMessage():super.toString();
  }
}
