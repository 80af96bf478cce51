/*
 * Written in the form the AIDL tool generates for the interface IRemoteApplication.
 */
package de.evrirel.rhmi.client.remote;
/**
 * Interface of an RHMI application, called by the RHMI service.
 */
public interface IRemoteApplication extends android.os.IInterface
{
/** Local-side IPC implementation stub class. */
public static abstract class Stub extends android.os.Binder implements de.evrirel.rhmi.client.remote.IRemoteApplication
{
/**
 * The proxy writes this string as the interface token and enforceInterface checks it, so both
 * processes must use the same string.
 */
private static final java.lang.String DESCRIPTOR = "de.evrirel.rhmi.client.remote.IRemoteApplication";
/** Construct the stub at attach it to the interface. */
public Stub()
{
// Registers this object as the local interface, so asInterface in the same process gets it back
// without a proxy.
this.attachInterface(this, DESCRIPTOR);
}
/**
 * Cast an IBinder object into an de.evrirel.rhmi.client.remote.IRemoteApplication interface,
 * generating a proxy if needed.
 */
public static de.evrirel.rhmi.client.remote.IRemoteApplication asInterface(android.os.IBinder obj)
{
if ((obj==null)) {
return null;
}
// In-process binders return the object itself; a remote binder is wrapped in a Proxy. A null
// binder gives null.
android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
if (((iin!=null)&&(iin instanceof de.evrirel.rhmi.client.remote.IRemoteApplication))) {
return ((de.evrirel.rhmi.client.remote.IRemoteApplication)iin);
}
return new de.evrirel.rhmi.client.remote.IRemoteApplication.Stub.Proxy(obj);
}
@Override public android.os.IBinder asBinder()
{
return this;
}
@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
{
switch (code)
{
// Answers the framework's query for the interface name without calling any method.
case INTERFACE_TRANSACTION:
{
reply.writeString(DESCRIPTOR);
return true;
}
case TRANSACTION_handleInitialization:
{
data.enforceInterface(DESCRIPTOR);
de.evrirel.rhmi.client.remote.IRemoteApplicationHost _arg0;
// The host arrives as a binder and becomes a Proxy unless it lives in this process.
_arg0 = de.evrirel.rhmi.client.remote.IRemoteApplicationHost.Stub.asInterface(data.readStrongBinder());
de.evrirel.rhmi.client.vehicle.Vehicle _arg1;
// A nullable parcelable is preceded by an int flag: 0 means null, any other value means the object
// follows. The Proxy writes 1 or 0 in the same order.
if ((0!=data.readInt())) {
_arg1 = de.evrirel.rhmi.client.vehicle.Vehicle.CREATOR.createFromParcel(data);
}
else {
_arg1 = null;
}
this.handleInitialization(_arg0, _arg1);
// This marker is what the caller's readException consumes before any result.
reply.writeNoException();
return true;
}
case TRANSACTION_handleVehicleData:
{
data.enforceInterface(DESCRIPTOR);
java.lang.String _arg0;
_arg0 = data.readString();
java.lang.String _arg1;
_arg1 = data.readString();
this.handleVehicleData(_arg0, _arg1);
reply.writeNoException();
return true;
}
case TRANSACTION_handleRequest:
{
data.enforceInterface(DESCRIPTOR);
java.lang.String _arg0;
_arg0 = data.readString();
android.os.Bundle _arg1;
if ((0!=data.readInt())) {
_arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
}
else {
_arg1 = null;
}
de.evrirel.rhmi.client.response.RHMIResponse _result = this.handleRequest(_arg0, _arg1);
reply.writeNoException();
// The result uses the same flag scheme. PARCELABLE_WRITE_RETURN_VALUE tells the object that it is
// written as a return value.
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
// Unknown codes go to the default Binder handling.
return super.onTransact(code, data, reply, flags);
}
private static class Proxy implements de.evrirel.rhmi.client.remote.IRemoteApplication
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
@Override public void handleInitialization(de.evrirel.rhmi.client.remote.IRemoteApplicationHost host, de.evrirel.rhmi.client.vehicle.Vehicle vehicle) throws android.os.RemoteException
{
// Parcels come from a shared pool and are recycled in finally, even when transact throws.
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeStrongBinder((((host!=null))?(host.asBinder()):(null)));
if ((vehicle!=null)) {
_data.writeInt(1);
vehicle.writeToParcel(_data, 0);
}
else {
_data.writeInt(0);
}
// Flags 0 make the call synchronous: it blocks until the remote onTransact has written the reply.
mRemote.transact(Stub.TRANSACTION_handleInitialization, _data, _reply, 0);
// Rethrows an exception reported by the remote side before anything else is read.
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public void handleVehicleData(java.lang.String key, java.lang.String value) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeString(key);
_data.writeString(value);
mRemote.transact(Stub.TRANSACTION_handleVehicleData, _data, _reply, 0);
_reply.readException();
}
finally {
_reply.recycle();
_data.recycle();
}
}
@Override public de.evrirel.rhmi.client.response.RHMIResponse handleRequest(java.lang.String target, android.os.Bundle params) throws android.os.RemoteException
{
android.os.Parcel _data = android.os.Parcel.obtain();
android.os.Parcel _reply = android.os.Parcel.obtain();
de.evrirel.rhmi.client.response.RHMIResponse _result;
try {
_data.writeInterfaceToken(DESCRIPTOR);
_data.writeString(target);
if ((params!=null)) {
_data.writeInt(1);
params.writeToParcel(_data, 0);
}
else {
_data.writeInt(0);
}
mRemote.transact(Stub.TRANSACTION_handleRequest, _data, _reply, 0);
_reply.readException();
// Reads back the 1/0 flag written by onTransact before the RHMIResponse.
if ((0!=_reply.readInt())) {
_result = de.evrirel.rhmi.client.response.RHMIResponse.CREATOR.createFromParcel(_reply);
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
 * Codes are counted in declaration order from FIRST_CALL_TRANSACTION, so both sides must agree on
 * that order.
 */
static final int TRANSACTION_handleInitialization = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
static final int TRANSACTION_handleVehicleData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
static final int TRANSACTION_handleRequest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
}
/** Hands over the host interface and the connected vehicle; called once after binding. */
public void handleInitialization(de.evrirel.rhmi.client.remote.IRemoteApplicationHost host, de.evrirel.rhmi.client.vehicle.Vehicle vehicle) throws android.os.RemoteException;
/** Delivers one subscribed or requested vehicle data value. */
public void handleVehicleData(java.lang.String key, java.lang.String value) throws android.os.RemoteException;
/** Handles an HTTP request of the car to this application; params are the query parameters. */
public de.evrirel.rhmi.client.response.RHMIResponse handleRequest(java.lang.String target, android.os.Bundle params) throws android.os.RemoteException;
}
