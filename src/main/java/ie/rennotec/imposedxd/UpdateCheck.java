/*
 * Packages the static update check as a Runnable task object.
 */
package ie.rennotec.imposedxd;

/**
 * Calls PyxisImposed2014.checkUpdate() when run.
 */
class UpdateCheck
  implements Runnable
{
  @Override
  public void run() { PyxisImposed2014.checkUpdate(); }
}
