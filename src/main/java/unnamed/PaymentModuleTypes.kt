package unnamed

// The payment module's declared types: plain classes implementing what the module binds them to.

interface PaymentProcessor
interface PaymentGateway
interface PaymentListener
interface PaymentHistory
interface PaymentReceipt

class PaymentProcessorImpl : PaymentProcessor
class PaymentGatewayImpl : PaymentGateway, PaymentListener
class PaymentHistoryImpl : PaymentHistory
class PaymentReceiptImpl : PaymentReceipt
