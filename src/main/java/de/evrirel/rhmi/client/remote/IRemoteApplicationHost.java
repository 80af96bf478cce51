/*
 * Written in the form the AIDL tool generates for the interface IRemoteApplicationHost.
 */
package de.evrirel.rhmi.client.remote;
/**
 * Interface of the RHMI service, handed to an RHMI application in handleInitialization.
 */
public interface IRemoteApplicationHost extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements de.evrirel.rhmi.client.remote.IRemoteApplicationHost
{
/**
 * Checked by enforceInterface on each call and written by the proxy as the token; it differs from
 * the application interface's descriptor, so a binder of one type is rejected as the other.
 */
private static final java.lang.String DESCRIPTOR = "de.evrirel.rhmi.client.remote.IRemoteApplicationHost";
/** Construct the stub at attach it to the interface. */
public Stub()
{
// Lets queryLocalInterface find this object, so in-process callers call it directly.
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an de.evrirel.rhmi.client.remote.IRemoteApplicationHost interface,
 * generating a proxy if needed.
 */
public static de.evrirel.rhmi.client.remote.IRemoteApplicationHost asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
// The same pattern as on the application side: a local object is returned as is, and a remote one
// is wrapped in a Proxy.
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof de.evrirel.rhmi.client.remote.IRemoteApplicationHost))) {
return ((de.evrirel.rhmi.client.remote.IRemoteApplicationHost)iin);
}
return new de.evrirel.rhmi.client.remote.IRemoteApplicationHost.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
switch (code)
{
// Lets a caller ask the binder which interface it serves.
case INTERFACE_TRANSACTION:
{
reply.writeString(DESCRIPTOR);
return true;
}
case TRANSACTION_subscribe:
{
data.enforceInterface(DESCRIPTOR);
java.lang.String _arg0;
_arg0 = data.readString();
int _arg1;
// The threshold travels as a plain int, in the same position the proxy writes it after the name.
_arg1 = data.readInt();
this.subscribe(_arg0, _arg1);
reply.writeNoException();
return true;
}
case TRANSACTION_unsubscribe:
{
data.enforceInterface(DESCRIPTOR);
java.lang.String _arg0;
_arg0 = data.readString();
this.unsubscribe(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_unsubscribeAll:
{
data.enforceInterface(DESCRIPTOR);
// Carries no arguments; only the interface token is checked.
this.unsubscribeAll();
reply.writeNoException();
return true;
}
case TRANSACTION_requestOnce:
{
data.enforceInterface(DESCRIPTOR);
java.lang.String _arg0;
_arg0 = data.readString();
this.requestOnce(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_notifyMediaUsage:
{
data.enforceInterface(DESCRIPTOR);
boolean _arg0;
// Booleans cross as ints; any non-zero value reads as true.
_arg0 = (0!=data.readInt());
this.notifyMediaUsage(_arg0);
reply.writeNoException();
return true;
}
case TRANSACTION_getAvailableValues:
{
data.enforceInterface(DESCRIPTOR);
// A null Bundle is sent as flag 0 alone, so the proxy returns null rather than an empty Bundle.
android.os.Bundle _result = this.getAvailableValues();
reply.writeNoException();
if ((_result!=null)) {
reply.writeInt(1);
_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
}
else {
reply.writeInt(0);
}
return true;
}
}
// Codes not listed here fall back to Binder's own handling.
return super.onTransact(code, data, reply, flags);
}
private static class Proxy implements de.evrirel.rhmi.client.remote.IRemoteApplicationHost
{
private android.os.IBinder mRemote;
Proxy(android.os.IBinder remote)
{
mRemote = remote;
}
@Override public android.os.IBinder asBinder()
{
return mRemote;
}
public java.lang.String getInterfaceDescriptor()
{
return DESCRIPTOR;
}
@Override public void subscribe(java.lang.String name, int threshold) throws android.os.RemoteException
{
// Each proxy call takes a request and a reply parcel from the pool; the finally block returns
// both, even after a RemoteException.
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeString(name);
_data.writeInt(threshold);
// Synchronous call (flags 0); the caller's thread waits for the service to reply.
mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
// Throws here if the service reported an exception, so a failure on the service side surfaces in
// the caller.
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void unsubscribe(java.lang.String name) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeString(name);
mRemote.transact(Stub.TRANSACTION_unsubscribe, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void unsubscribeAll() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// Only the token is sent; the reply carries just the exception marker.
mRemote.transact(Stub.TRANSACTION_unsubscribeAll, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void requestOnce(java.lang.String key) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeString(key);
mRemote.transact(Stub.TRANSACTION_requestOnce, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void notifyMediaUsage(boolean mediaActive) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
// Written as 1 or 0, matching the non-zero test in onTransact.
_data.writeInt(((mediaActive)?(1):(0)));
mRemote.transact(Stub.TRANSACTION_notifyMediaUsage, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public android.os.Bundle getAvailableValues() throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
android.os.Bundle _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
mRemote.transact(Stub.TRANSACTION_getAvailableValues, _data, _reply, 0);
_reply.readException();
// A flag of 0 yields null; otherwise the Bundle is read from the reply.
if ((0!=_reply.readInt())) {
_result = android.os.Bundle.CREATOR.createFromParcel(_reply);
}
else {
_result = null;
}
}
finally {
_reply.recycle();
_data.recycle();
}
return _result;
}
}
/**
 * Codes follow declaration order. Adding a method anywhere but the end shifts the later codes, and
 * both sides must then be rebuilt together.
 */
static final int TRANSACTION_subscribe = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
static final int TRANSACTION_unsubscribe = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
static final int TRANSACTION_unsubscribeAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
static final int TRANSACTION_requestOnce = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
static final int TRANSACTION_notifyMediaUsage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
static final int TRANSACTION_getAvailableValues = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
}
/** Subscribes the application to a vehicle data key with a minimum interval in ms. */
public void subscribe(java.lang.String name, int threshold) throws android.os.RemoteException;
public void unsubscribe(java.lang.String name) throws android.os.RemoteException;
public void unsubscribeAll() throws android.os.RemoteException;
/** Requests one value of a vehicle data key. */
public void requestOnce(java.lang.String key) throws android.os.RemoteException;
/** Tells the service whether the application now plays media. */
public void notifyMediaUsage(boolean mediaActive) throws android.os.RemoteException;
/** Available vehicle data keys, each mapped to its minimum update interval (int). */
public android.os.Bundle getAvailableValues() throws android.os.RemoteException;
}
